package org.apache.commons.io.output;

import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Grows by adding blocks rather than copying, and joins them only in toByteArray.
 */
public final class ByteArrayOutputStream extends OutputStream {
    private static final byte[] emptyBytes = new byte[0];
    private int blockIndex;
    /**
     * Total length of the blocks before currentBlock, so count minus filledBytes is the write
     * position inside it.
     */
    private int filledBytes;
    private byte[] currentBlock;
    /**
     * Number of bytes written. Only that many bytes across the blocks are returned.
     */
    private int count;
    private final List<byte[]> blocks = new ArrayList<>();
    private boolean open = true;

    public ByteArrayOutputStream() {

        this((byte) 0);
    }

    /**
     * Allocates the first 1024-byte block, so write never finds currentBlock null.
     */
    private ByteArrayOutputStream(final byte ignored) {
        synchronized (this) {
            this.ensureCapacity(1024);
        }
    }

    // Moves on to the next block, reusing one already allocated or adding a new one.
    private void ensureCapacity(final int size) {
        if (this.blockIndex < this.blocks.size() - 1) {
            this.filledBytes += this.currentBlock.length;
            this.blockIndex++;
            this.currentBlock = this.blocks.get(this.blockIndex);
        } else {
            final int capacity;
            final int newFilledBytes;
            if (this.currentBlock == null) {
                capacity = size;
                newFilledBytes = 0;
            } else {
                // Grows by doubling, or by more when one write needs it. After a first 1024-byte
                // block, single-byte writes add blocks of 2048 and then 4096, with filledBytes
                // 1024 and then 3072.
                capacity = Math.max(
                        this.currentBlock.length << 1,
                        size - this.filledBytes);
                newFilledBytes = this.filledBytes + this.currentBlock.length;
            }

            this.filledBytes = newFilledBytes;
            this.blockIndex++;
            this.currentBlock = new byte[capacity];
            this.blocks.add(this.currentBlock);
        }
    }

    /**
     * Each call returns a new array holding the first count bytes, and later writes do not change
     * it.
     */
    public final synchronized byte[] toByteArray() {
        var remaining = count;
        // Empty output returns one shared empty array.
        if (remaining == 0) return emptyBytes;


        final var newBuf = new byte[remaining];
        var pos = 0;
        for (var buf : blocks) {
            // Full blocks are copied whole, and the last one only up to count.
            var c = Math.min(buf.length, remaining);
            System.arraycopy(buf, 0, newBuf, pos, c);
            pos += c;
            remaining -= c;
            if (remaining == 0) {
                break;
            }
        }

        return newBuf;
    }

    /**
     * Closing does nothing, and later writes still succeed.
     */
    @Override
    public final void close() {
    }

    /**
     * Converts input data to a string according to the platform's default character set.
     *
     * @return The string contents.
     */
    @Override
    @Deprecated
    public final String toString() {
        return new String(this.toByteArray(), Charset.defaultCharset());
    }

    @Override
    public final synchronized void write(int b) {
        var idx = this.count - this.filledBytes;
        if (idx == this.currentBlock.length) {
            // count + 1 is only a lower bound. Doubling usually makes the new block larger.
            this.ensureCapacity(this.count + 1);
            idx = 0;
        }
        this.currentBlock[idx] = (byte) b;
        this.count++;
    }

    @Override
    public final void write(final byte[] b, int off, int len) {
        // off + len < 0 catches int overflow of the sum.
        if (off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        }
        if (len == 0)
            return;

        // The argument checks read no fields, so they run outside the lock.
        synchronized (this) {
            final var newcount = count + len;
            int remaining = len;
            int inBufPos = count - filledBytes;
            while (remaining > 0) {
                // partLen is 0 when the current block was already full; the loop then just moves
                // on to a new block.
                int partLen = Math.min(remaining, currentBlock.length - inBufPos);
                // The source offset is off plus the bytes already copied. count is raised only
                // after the loop, so inBufPos and newcount stay based on the starting count.
                System.arraycopy(b, off + len - remaining, currentBlock, inBufPos, partLen);
                remaining -= partLen;
                if (remaining > 0) {
                    // A freshly added block holds at least newcount minus the old filledBytes,
                    // which is enough for all bytes still to copy.
                    ensureCapacity(newcount);
                    inBufPos = 0;
                }
            }
            this.count = newcount;
        }
    }
}
