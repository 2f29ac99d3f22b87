package unnamed;

public final class TsUtil {
    /**
     * The PCR of the packet at packetStart when it belongs to pcrPid, else C.TIME_UNSET.
     */
    public static long readTimestamp(ParsableByteArray buffer, int packetStart, int pcrPid) {
        return androidx.media3.extractor.ts.TsUtil.readPcrFromPacket(
                new androidx.media3.common.util.ParsableByteArray(buffer.data, buffer.limit), packetStart, pcrPid);
    }
}
