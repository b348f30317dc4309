package asd.makemyplan.common.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import asd.makemyplan.ParseTestSupport;

@RunWith(RobolectricTestRunner.class)
public class MakeMyPlanApplicationTest {

    @Test
    public void appReachesTheParseServerNamedInItsSettings() {
        ParseTestSupport.reinitParse(RuntimeEnvironment.getApplication());
        ParseObject row = new ParseObject("APP_START_CHECK");
        row.put("note", "saved by the app");
        AtomicReference<Object> saved = new AtomicReference<>();
        row.saveInBackground(e -> saved.set(e == null ? "ok" : e));
        ParseTestSupport.await("save", () -> saved.get() != null);
        assertEquals("ok", saved.get());

        AtomicReference<ParseObject> read = new AtomicReference<>();
        ParseQuery.getQuery("APP_START_CHECK").getInBackground(row.getObjectId(), (o, e) -> {
            assertNull(e);
            read.set(o);
        });
        ParseTestSupport.await("read back", () -> read.get() != null);
        assertEquals("saved by the app", read.get().getString("note"));
    }
}
