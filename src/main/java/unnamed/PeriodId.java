package unnamed;

/**
 * Identifies a media period: its period uid and, for an ad, the ad group (-1 otherwise).
 */
public class PeriodId {
    public Object periodUid;
    public int adGroupIndex = -1;

    public boolean isAd() {
        return adGroupIndex != -1;
    }
}
