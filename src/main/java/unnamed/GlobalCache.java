package unnamed;

/** Data that one screen hands to the next within the process. */
public class GlobalCache {
    /** The live-TV channels, flattened, with globalIndex from 1 (JSON list of ChannelItem). */
    public static String channelsJson;
    /** The live-TV categories as loaded (JSON list of CategoryItem). */
    public static String categoriesJson;
    /** The movie that the phone detail screen shows (JSON object). */
    public static String selectedMovieJson;
    /** The series that the phone series detail screen shows (JSON of SeriesItem). */
    public static String seriesJson;
}
