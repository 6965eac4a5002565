/*
 * Replaces the generator behind Random with a 64-bit xorshift: nextLong advances the state by
 * three shift-and-XOR steps, and every overridden method derives its value from that. The
 * constructor seeds the state from the current clock.
 */
package unnamed;

import java.util.Random;

public final class FastRandom
        extends Random {

    public FastRandom() {
        setSeed(System.currentTimeMillis());
    }

    @Override
    protected final int next(int numberOfBits) {
        if (numberOfBits <= 0) {
            throw new IllegalArgumentException("FastRandom.nextInt() numberOfBits must be positive");
        }

        long randomValue = nextLong();
        // Keeps only the low numberOfBits bits of a fresh 64-bit value; with 32 the mask spans the
        // whole int.
        return (int) (randomValue & ((1L << numberOfBits) - 1));
    }

    @Override
    public final int nextInt() {
        return (int) nextLong();
    }

    @Override
    public final long nextLong() {
        long rand1 = seed ^ (seed << 21);
        long rand2 = rand1 ^ (rand1 >>> 35);
        seed = rand2 ^ (rand2 << 4);
        return seed;
    }

    @Override
    public final void setSeed(long seed) {
        this.seed = seed;
    }

    /**
     * @return a random integer between 0 inclusive and a given positive integer
     * exclusive.
     */
    public final int nextInt(int m) {
        // The remainder lies between -(m-1) and m-1, so abs maps it into 0..m-1; for example -7 %
        // 5 is -2, giving 2. An m of 0 throws ArithmeticException.
        return Math.abs(nextInt() % m);
    }

    @Override
    public final double nextDouble() {
        long r1 = next(26);
        long r2 = next(27);
        // 26 + 27 = 53 random bits divided by 2^53 gives a value in [0, 1).
        return ((r1 << 27) + r2)
                / (double) (1L << 53);
    }

    @Override
    public final float nextFloat() {
        int r = next(24);
        return r / ((float) (1 << 24));
    }

    private long seed;
}
