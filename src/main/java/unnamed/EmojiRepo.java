package unnamed;

import android.graphics.Typeface;

import androidx.emoji2.text.MetadataRepo;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The emoji metadata of a font, with its typeface.
 */
public final class EmojiRepo {
    public final MetadataRepo repo;

    public EmojiRepo(Typeface typeface, ByteBuffer font) throws IOException {
        this.repo = MetadataRepo.create(typeface, font);
    }
}
