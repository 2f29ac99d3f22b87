package com.example.myapplication;

import android.content.Intent;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class TvpDebugTmpTest {
    @Test
    public void debug() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        backend.BackendStub stub = TestBackend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Player2.class).putExtra("webUrl", stub.origin() + "/media/estadio-web.html").putExtra("headers2", "{\"User-Agent\":\"DemoWeb/1.0\"}");
        Player2 p = Robolectric.buildActivity(Player2.class, intent).setup().get();
        try { TestBackend.waitUntil(p::isFinishing); System.out.println("FINISHED OK"); }
        catch (AssertionError e) {
            for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                System.out.println("THREAD " + t.getKey().getName());
                for (StackTraceElement s : t.getValue()) System.out.println("    " + s);
            }
        }
    }
}
