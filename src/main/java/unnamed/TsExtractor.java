/*
 * Splits an MPEG transport stream into 188-byte packets that begin with sync byte 0x47 and hands
 * each payload to the PayloadReader registered for its PID. PID 0 starts with a PAT reader that is
 * given this extractor. read fills a 9400-byte buffer, finds the next sync byte, parses the header
 * and returns 0 per step, 1 with a target in positionHolder to ask for repositioning, or -1 at end
 * of input. Mode 2 (isHls) skips continuity checks, the duration pass and seeking. In other modes
 * with a known length, after tracksEnded becomes true read first scans for the last and first
 * timestamp on pcrPid, publishes a seek map and rewinds to the start. seek clears the buffer, the
 * counters and each reader's state.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import androidx.media3.common.C;
import androidx.media3.common.util.Assertions;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.ts.TsPayloadReader.TrackIdGenerator;

import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TsExtractor implements Extractor {
    /**
     * Created only once a duration is known; it stays null for unseekable streams.
     */
    public TsSeeker seeker;
    public final TrackIdGenerator trackIdGenerator;
    public final PayloadReaderFactory payloadReaderFactory;
    public final SparseBooleanArray seenPids;
    /**
     * Last continuity counter seen per PID, used to drop duplicate packets and detect gaps.
     */
    public final SparseIntArray continuityCounters;
    /**
     * Holds the state of the duration pass: first and last timestamps, whether each has been read,
     * and the resulting duration.
     */
    public final TimestampReader timestampReader;
    public ExtractorOutput extractorOutput;
    /**
     * Mode 2 is the HLS path; modes 1 and 2 get a fixed single-adjuster list.
     */
    public final int mode;
    public final int flags;
    public final List timestampAdjusters;
    public final SparseArray pidPayloadReaders;
    /**
     * For a PID in this set, packets reach its reader only in mode 2 or once tracks have ended.
     */
    public final SparseBooleanArray pidsWithPusi;
    /**
     * 9400 bytes hold 50 packets; read compacts and refills it in place.
     */
    public final ParsableByteArray tsPacketBuffer;
    public PayloadReader id3Reader;
    /**
     * Stays -1 until set; a value of 0 or less makes the duration pass finish with no duration.
     */
    public int pcrPid;
    public int packetCounter;
    /**
     * Bytes passed over while looking for a sync byte, summed across calls until a whole packet is
     * found.
     */
    public int skippedBytes;
    public boolean tracksEnded;
    /**
     * Set when tracks end during a packet, so the next read rewinds to position 0 before parsing
     * again.
     */
    public boolean pendingSeek;
    public boolean seekerStarted;

    @Override // unnamed.Extractor
    public final void seek(long position, long timeUs) {
        // Seeking is not allowed in mode 2.
        Assertions.checkState(this.mode != 2);
        List list = this.timestampAdjusters;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            TimestampAdjuster timestampAdjuster = (TimestampAdjuster) list.get(i);
            // An adjuster is reset when it has no offset yet, or when its last sample is known,
            // nonzero and different from the target. Example: last sample 5,000,000 and target
            // 2,000,000 resets; last sample equal to the target keeps it.
            if (timestampAdjuster.getTimestampOffsetUs() == C.TIME_UNSET || (timestampAdjuster.getLastSampleUs() != C.TIME_UNSET && timestampAdjuster.getLastSampleUs() != 0 && timestampAdjuster.getLastSampleUs() != timeUs)) {
                timestampAdjuster.reset(timeUs);
            }
        }
        // A target of 0 leaves any seeker target untouched.
        if (timeUs != 0) {
            TsSeeker tsSeeker = this.seeker;
            if (tsSeeker != null) {
                tsSeeker.setSeekTargetUs(timeUs);
            }
        }
        // Buffered bytes and continuity counters belong to the old position, so both are dropped
        // and the first packet after a seek counts as continuous.
        this.tsPacketBuffer.reset(0);
        this.continuityCounters.clear();
        int index = 0;
        while (true) {
            SparseArray sparseArray = this.pidPayloadReaders;
            if (index >= sparseArray.size()) {
                break;
            }
            ((PayloadReader) sparseArray.valueAt(index)).onSeek();
            index++;
        }
        this.skippedBytes = 0;
    }

    @Override // unnamed.Extractor
    public final List getTracks() {
        return ArrayFixedList.EMPTY;
    }

    @Override // unnamed.Extractor
    public final void init(ExtractorOutput extractorOutput) {
        this.extractorOutput = (this.flags & 1) == 0 ? new SubtitleOutput(extractorOutput, this.payloadReaderFactory) : extractorOutput;
    }

    @Override // unnamed.Extractor
    public final int read(ExtractorInput extractorInput, PositionHolder positionHolder) throws InterruptedIOException, UnsupportedEncodingException, ContainerParseException, StreamException, SourceException {
        // A length of -1 means unknown, which disables the duration pass and pendingSeek.
        long inputLength = extractorInput.getLength();
        int mode = this.mode;
        boolean isHls = mode == 2;
        if (this.tracksEnded) {
            TimestampReader timestampReader = this.timestampReader;
            if (inputLength != -1L && !isHls && !timestampReader.finished) {
                int pcrPid = this.pcrPid;
                TimestampAdjuster timestampAdjuster = timestampReader.timestampAdjuster;
                ParsableByteArray buffer = timestampReader.buffer;
                // No timestamp PID means no duration can be measured.
                if (pcrPid <= 0) {
                    timestampReader.finish(extractorInput);
                    return 0;
                }
                if (!timestampReader.lastValueRead) {
                    long length = extractorInput.getLength();
                    // Searches at most the last 112800 bytes (600 packets), or the whole input if
                    // it is shorter.
                    int bytesToSearch = (int) Math.min(112800L, length);
                    long searchStart = length - bytesToSearch;
                    // When the input is not at the window start, the window start goes into
                    // positionHolder and 1 is returned; the next call peeks from there.
                    if (extractorInput.getPosition() != searchStart) {
                        positionHolder.position = searchStart;
                        return 1;
                    }
                    buffer.reset(bytesToSearch);
                    extractorInput.resetPeekPosition();
                    extractorInput.peekBytes(buffer.data, 0, bytesToSearch);
                    int start = buffer.position;
                    int limit = buffer.limit;
                    long lastValue = C.TIME_UNSET;
                    // Walk backwards to the last packet that sits in a run of five sync bytes.
                    scan:
                    for (int packetStart = limit - 188; packetStart >= start; packetStart--) {
                        byte[] data = buffer.data;
                        int consecutive = 0;
                        for (int offset = -4; offset <= 4; offset++) {
                            // Checks the bytes at packetStart plus k times 188 for k from -4 to 4
                            // and needs five in a row to be 0x47. Example: sync bytes at
                            // packetStart and the four packets before it give a count of 5.
                            int syncIndex = offset * 188 + packetStart;
                            if (syncIndex < start || syncIndex >= limit || data[syncIndex] != 71) {
                                consecutive = 0;
                                continue;
                            }
                            if (++consecutive == 5) {
                                // When this packet yields no timestamp, checking stops for this
                                // offset and the scan moves one byte back.
                                long timestamp = TsUtil.readTimestamp(buffer, packetStart, pcrPid);
                                if (timestamp != C.TIME_UNSET) {
                                    lastValue = timestamp;
                                    break scan;
                                }
                                break;
                            }
                        }
                    }
                    // Stored even when no timestamp was found, so the next call finishes the pass
                    // without a duration.
                    timestampReader.lastValue = lastValue;
                    timestampReader.lastValueRead = true;
                    return 0;
                }
                if (timestampReader.lastValue == C.TIME_UNSET) {
                    timestampReader.finish(extractorInput);
                    return 0;
                }
                // The first value comes from the start of the input, scanning forward and trying
                // every 0x47 byte without the five-packet check.
                if (!timestampReader.firstValueRead) {
                    int bytesToSearch = (int) Math.min(112800L, extractorInput.getLength());
                    if (extractorInput.getPosition() != 0L) {
                        positionHolder.position = 0L;
                        return 1;
                    }
                    buffer.reset(bytesToSearch);
                    extractorInput.resetPeekPosition();
                    extractorInput.peekBytes(buffer.data, 0, bytesToSearch);
                    int start = buffer.position;
                    int limit = buffer.limit;
                    long firstValue = C.TIME_UNSET;
                    for (int index = start; index < limit; index++) {
                        if (buffer.data[index] == 71) {
                            firstValue = TsUtil.readTimestamp(buffer, index, pcrPid);
                            if (firstValue != C.TIME_UNSET) {
                                break;
                            }
                        }
                    }
                    timestampReader.firstValue = firstValue;
                    timestampReader.firstValueRead = true;
                    return 0;
                }
                long firstValue = timestampReader.firstValue;
                if (firstValue == C.TIME_UNSET) {
                    timestampReader.finish(extractorInput);
                    return 0;
                }
                long adjustedFirstValue = timestampAdjuster.adjustTimestamp(firstValue);
                // Both values go through the same adjuster, so a common offset cancels. Example:
                // first 1,000,000 and last 61,000,000 give 60,000,000 microseconds.
                timestampReader.durationUs = timestampAdjuster.adjustLaterTimestamp(timestampReader.lastValue) - adjustedFirstValue;
                timestampReader.finish(extractorInput);
                return 0;
            }
            // The seek map is published once, as a TsSeeker when the duration is known and as
            // Unseekable otherwise.
            if (!this.seekerStarted) {
                this.seekerStarted = true;
                long durationUs = timestampReader.durationUs;
                if (durationUs != C.TIME_UNSET) {
                    TimestampAdjuster timestampAdjuster = timestampReader.timestampAdjuster;
                    int pcrPid = this.pcrPid;
                    Key key = new Key(27);
                    TsTimestampSeeker timestampSeeker = new TsTimestampSeeker(pcrPid, timestampAdjuster);
                    TsSeeker newSeeker = this.seeker = new TsSeeker(key, timestampSeeker, durationUs, durationUs + 1L, 0L, inputLength, 188L, 940);
                    this.extractorOutput.seekMap(newSeeker.seekMap);
                } else {
                    this.extractorOutput.seekMap(new SeekMap.Unseekable(durationUs));
                }
            }
            // After the duration pass the parser state is cleared and reading restarts from byte
            // 0, asking for repositioning if the input is elsewhere.
            if (this.pendingSeek) {
                this.pendingSeek = false;
                seek(0L, 0L);
                if (extractorInput.getPosition() != 0L) {
                    positionHolder.position = 0L;
                    return 1;
                }
            }
            TsSeeker tsSeeker = this.seeker;
            // While the seeker has an operation in progress, read serves it instead of parsing
            // packets.
            if (tsSeeker != null && tsSeeker.pendingOperation != null) {
                return tsSeeker.handlePendingSeek(extractorInput, positionHolder);
            }
        }
        ParsableByteArray packetBuffer = this.tsPacketBuffer;
        byte[] data = packetBuffer.data;
        // When fewer than 188 bytes remain after the read position, unread bytes move to the
        // front. Example: position 9300 and limit 9400 move 100 bytes to 0..99.
        if (9400 - packetBuffer.position < 188) {
            int bytesLeft = packetBuffer.bytesLeft();
            if (bytesLeft > 0) {
                System.arraycopy(data, packetBuffer.position, data, 0, bytesLeft);
            }
            packetBuffer.setData(data, bytesLeft);
        }
        SparseArray payloadReaders;
        // Reads until at least one whole packet of unread bytes is buffered.
        while (true) {
            int bytesLeft = packetBuffer.bytesLeft();
            payloadReaders = this.pidPayloadReaders;
            if (bytesLeft >= 188) {
                break;
            }
            int fillFrom = packetBuffer.limit;
            int read = extractorInput.read(data, fillFrom, 9400 - fillFrom);
            // At end of input, packetized readers in state 3 with an open-ended payload are sent
            // one last empty call with flag 1 before -1 is returned; in mode 2 MPEG video readers
            // are left out.
            if (read == -1) {
                for (int index = 0; index < payloadReaders.size(); index++) {
                    PayloadReader reader = (PayloadReader) payloadReaders.valueAt(index);
                    if (reader instanceof PacketizedReader) {
                        PacketizedReader packetizedReader = (PacketizedReader) reader;
                        if (packetizedReader.state == 3 && packetizedReader.payloadSize == -1 && (!isHls || !(packetizedReader.reader instanceof MpegVideoReader))) {
                            packetizedReader.consume(1, new ParsableByteArray());
                        }
                    }
                }
                return -1;
            }
            packetBuffer.setLimit(fillFrom + read);
        }
        int position = packetBuffer.position;
        int limit = packetBuffer.limit;
        byte[] packetData = packetBuffer.data;
        int syncBytePosition;
        // Skips bytes up to the next 0x47; the buffer position then sits on it even when the
        // packet is incomplete.
        for (syncBytePosition = position; syncBytePosition < limit && packetData[syncBytePosition] != 71; syncBytePosition++) {}
        packetBuffer.setPosition(syncBytePosition);
        int endOfPacket = syncBytePosition + 188;
        PayloadReader payloadReader = null;
        if (endOfPacket > limit) {
            int skipped = this.skippedBytes = syncBytePosition - position + this.skippedBytes;
            // In mode 2, more than 376 skipped bytes (two packets) without a whole packet raises a
            // parse error.
            if (mode == 2 && skipped > 376) {
                throw ContainerParseException.malformed(null, "Cannot find sync byte. Most likely not a Transport Stream.");
            }
        } else {
            this.skippedBytes = 0;
        }
        int currentLimit = packetBuffer.limit;
        if (endOfPacket > currentLimit) {
            // Returns without consuming, so the next call refills and retries from the sync byte.
            return 0;
        }
        int tsPacketHeader = packetBuffer.readInt();
        // Transport error indicator set: drop the packet.
        if ((0x800000 & tsPacketHeader) != 0) {
            packetBuffer.setPosition(endOfPacket);
            return 0;
        }
        // Flag 1 marks the payload unit start indicator (0x400000) for the reader.
        int packetFlags = (0x400000 & tsPacketHeader) != 0 ? 1 : 0;
        // The PID is the 13 bits after the indicator bits.
        int pid = (0x1fff00 & tsPacketHeader) >> 8;
        boolean adaptationFieldExists = (tsPacketHeader & 0x20) != 0;
        // Without the payload bit the reader stays null and the packet is skipped.
        if ((tsPacketHeader & 0x10) != 0) {
            payloadReader = (PayloadReader) payloadReaders.get(pid);
        }
        if (payloadReader == null) {
            packetBuffer.setPosition(endOfPacket);
            return 0;
        }
        if (mode != 2) {
            int continuityCounter = tsPacketHeader & 0xf;
            SparseIntArray continuityCounters = this.continuityCounters;
            // With no stored counter the default is one less than the current one, so the first
            // packet on a PID counts as continuous.
            int previousCounter = continuityCounters.get(pid, continuityCounter - 1);
            continuityCounters.put(pid, continuityCounter);
            // A repeated counter marks a duplicate packet, which is dropped. Example: 7 then 7
            // drops the second; 15 then 0 is continuous.
            if (previousCounter == continuityCounter) {
                packetBuffer.setPosition(endOfPacket);
                return 0;
            }
            // Any other jump is a gap, and the reader is told through onSeek before it gets this
            // packet.
            if (continuityCounter != ((previousCounter + 1) & 0xf)) {
                payloadReader.onSeek();
            }
        }
        if (adaptationFieldExists) {
            int adaptationFieldLength = packetBuffer.readUnsignedByte();
            // Flag 2 is the random access indicator (0x40) in the adaptation field flags byte; the
            // skip is one byte shorter because that byte was already read.
            packetFlags |= (packetBuffer.readUnsignedByte() & 0x40) != 0 ? 2 : 0;
            packetBuffer.skipBytes(adaptationFieldLength - 1);
        }
        boolean wereTracksEnded = this.tracksEnded;
        if (mode == 2 || wereTracksEnded || !this.pidsWithPusi.get(pid, false)) {
            // The limit is cut to the packet end so the reader cannot read into the next packet,
            // then restored.
            packetBuffer.setLimit(endOfPacket);
            payloadReader.consume(packetFlags, packetBuffer);
            packetBuffer.setLimit(currentLimit);
        }
        // pendingSeek is set only when this packet was the one that ended the tracks.
        if (mode != 2 && !wereTracksEnded && this.tracksEnded && inputLength != -1L) {
            this.pendingSeek = true;
        }
        packetBuffer.setPosition(endOfPacket);
        return 0;
    }

    @Override // unnamed.Extractor
    public final boolean sniff(ExtractorInput extractorInput) {
        byte[] data = this.tsPacketBuffer.data;
        DefaultExtractorInput defaultExtractorInput = (DefaultExtractorInput) extractorInput;
        // Peeks five packets (940 bytes) to test every start offset within the first packet.
        defaultExtractorInput.peekFully(data, 0, 940, false);
        for (int i = 0; i < 188; i++) {
            int packetIndex = 0;
            while (true) {
                if (packetIndex < 5) {
                    if (data[(packetIndex * 188) + i] != 71) {
                        break;
                    }
                    packetIndex++;
                } else {
                    // The five-in-a-row test at offset i passed, so i bytes are skipped and
                    // reading starts on a sync byte.
                    defaultExtractorInput.skipFully(i);
                    return true;
                }
            }
        }
        return false;
    }

    public TsExtractor(int mode, int flags, PayloadReaderFactory payloadReaderFactory, TimestampAdjuster timestampAdjuster, TrackIdGenerator trackIdGenerator) {
        this.trackIdGenerator = trackIdGenerator;
        this.mode = mode;
        this.flags = flags;
        this.payloadReaderFactory = payloadReaderFactory;
        // Modes 1 and 2 keep one fixed adjuster in an immutable list; other modes get a mutable
        // list.
        if (mode == 1 || mode == 2) {
            this.timestampAdjusters = Collections.singletonList(timestampAdjuster);
        } else {
            ArrayList arrayList = new ArrayList();
            this.timestampAdjusters = arrayList;
            arrayList.add(timestampAdjuster);
        }
        this.tsPacketBuffer = new ParsableByteArray(new byte[9400], 0);
        this.seenPids = new SparseBooleanArray();
        this.pidsWithPusi = new SparseBooleanArray();
        this.pidPayloadReaders = new SparseArray();
        this.continuityCounters = new SparseIntArray();
        this.timestampReader = new TimestampReader(1);
        // Output is a placeholder until init supplies a real one.
        this.extractorOutput = ExtractorOutput.PLACEHOLDER;
        this.pcrPid = -1;
        this.seenPids.clear();
        this.pidPayloadReaders.clear();
        SparseArray initialPayloadReaders = new SparseArray();
        for (int index = 0; index < initialPayloadReaders.size(); index++) {
            this.pidPayloadReaders.put(initialPayloadReaders.keyAt(index), (PayloadReader) initialPayloadReaders.valueAt(index));
        }
        // The program association table is carried on PID 0, so its reader is the only one present
        // at the start.
        this.pidPayloadReaders.put(0, new PatReader(new PatSectionHandler(this)));
        this.id3Reader = null;
    }

    @Override // unnamed.Extractor
    public final Extractor getExtractor() {
        return this;
    }

    @Override // unnamed.Extractor
    public final void release() {
    }
}
