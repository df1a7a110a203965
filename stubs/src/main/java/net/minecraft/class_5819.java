// Stand-in for Minecraft's class_5819 (Random): a seeded random source for model part selection.
package net.minecraft;

public interface class_5819 {
    int nextInt(int bound);

    long nextLong();

    float nextFloat();

    void setSeed(long seed);

    /** create(seed) */
    static class_5819 method_43049(long seed) {
        return new Simple(seed);
    }

    /** A java.util.Random behind the interface. */
    final class Simple implements class_5819 {
        private final java.util.Random random;

        Simple(long seed) {
            this.random = new java.util.Random(seed);
        }

        @Override
        public int nextInt(int bound) {
            return random.nextInt(bound);
        }

        @Override
        public long nextLong() {
            return random.nextLong();
        }

        @Override
        public float nextFloat() {
            return random.nextFloat();
        }

        @Override
        public void setSeed(long seed) {
            random.setSeed(seed);
        }
    }
}
