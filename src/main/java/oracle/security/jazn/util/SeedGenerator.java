/*
 * Wraps a platform SecureRandom that the constructor reseeds mixCount times, at least once, with
 * 20 bytes from its own generateSeed. It then serves random bytes and bounded ints from that
 * source.
 */
package oracle.security.jazn.util;

/**
 * Seed material for SecureRandom, drawn from the platform's seed source.
 */
final class SeedGenerator {

    private final java.security.SecureRandom _source;

    /**
     * @param mixCount the number of times the seed is stirred (at least once).
     */
    SeedGenerator(int mixCount) {
        _source = new java.security.SecureRandom();
        for (int i = 0; i < Math.max(1, mixCount); i++)
            _source.setSeed(_source.generateSeed(20));
    }

    /**
     * Always true, because all seeding finishes in the constructor.
     */
    boolean isDone() {
        return true;
    }

    void nextBytes(byte[] out) {
        _source.nextBytes(out);
    }

    /**
     * The result lies in [0, bound), and bound must be positive.
     */
    int nextInt(int bound) {
        return _source.nextInt(bound);
    }
}
