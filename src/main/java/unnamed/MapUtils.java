package unnamed;

import java.util.Map;

/** Reads the fields of one "Continuar Viendo" entry (its JSON parsed into a Map). */
public class MapUtils {
    /** The title that the entry shows: the stored title if any, else its key in the store. */
    public static Object titleOf(String key, Map data) {
        Object title = data.get("title");
        return title != null ? title : key;
    }

    public static Object episodeIndexOf(Map data) {
        return data.get("currentEpisodeIndex");
    }

    public static Object positionOf(Map data) {
        return data.get("position");
    }
}
