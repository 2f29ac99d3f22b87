package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.example.myapplication.ChannelItem;

/**
 * Keys on a channel card (mode 0 ChannelAdapter, mode 1 ChannelAdapter2). Every key, the confirm
 * keys included, is left to the card itself, which turns a press of a confirm key into a click
 * (ClickHandler) and holding it into a long click (LongClickHandler).
 */
public final class KeyHandler implements View.OnKeyListener {
    public final Object holder;
    public final Object listener;
    public final ChannelItem channel;
    public final int mode;

    public KeyHandler(Object holder, Object listener, ChannelItem channel, int mode) {
        this.holder = holder;
        this.listener = listener;
        this.channel = channel;
        this.mode = mode;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return false;
    }
}
