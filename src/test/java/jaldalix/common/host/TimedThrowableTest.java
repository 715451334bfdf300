package jaldalix.common.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class TimedThrowableTest {
    @Test
    public void sortsOldestFirstAndNullAsSmaller() {
        TimedThrowable late = new TimedThrowable(new RuntimeException("late"), 2000L);
        TimedThrowable early = new TimedThrowable(new IllegalStateException("early"), 1000L);
        List<TimedThrowable> list = new ArrayList<>();
        list.add(late);
        list.add(early);
        Collections.sort(list);
        assertSame(early, list.get(0));
        assertEquals(1, early.compareTo(null));
        assertEquals(0, early.compareTo(new TimedThrowable(new Error(), 1000L)));
    }
}
