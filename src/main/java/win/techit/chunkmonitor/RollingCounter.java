/*
 * Keeps a fixed-size ring of per-interval counts plus their running sum, so averaging costs
 * constant time; both methods are synchronized.
 */
package win.techit.chunkmonitor;

public class RollingCounter {
    private final int[] counts;
    private int index = 0;
    private int total = 0;
    private final int size;

    public RollingCounter(int size) {
        this.size = size;
        this.counts = new int[size];
    }

    public synchronized void add(int count) {
        total -= counts[index];
        counts[index] = count;
        total += count;
        index = (index + 1) % size;
    }

    /**
     * Divides by the full size even before all slots fill, e.g. total 120 over 60 slots at 20
     * ticks gives 120 per minute.
     */
    public synchronized double getAveragePerMinute(int intervalTicks) {
        // Each slot spans intervalTicks ticks (20 ticks = 1 second)
        return ((double) total / size) * 60.0 * 20 / intervalTicks;
    }
}
