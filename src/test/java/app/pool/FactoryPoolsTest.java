/*
 * Checks the list pool from `FactoryPools.createListPool`. It hands out distinct lists, clears
 * each list on release, keeps at most its capacity, and gives a released list back on the next
 * acquire.
 */
package app.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools.Pool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsTest {

    @Test
    public void listsComeBackEmptyAndThePoolKeepsOnlyItsSize() {
        // Capacity 1: the pool holds at most one idle list.
        Pool<List<String>> pool = FactoryPools.createListPool(1);
        List<String> first = pool.acquire();
        // The pool starts empty, so each acquire here yields a different new list.
        List<String> second = pool.acquire();
        assertNotSame(first, second);
        first.add("a");
        second.add("b");

        assertTrue(pool.release(first));
        // The single slot is taken by `first`, so `second` is refused, yet it is still emptied.
        assertFalse(pool.release(second));
        assertTrue(second.isEmpty());

        List<String> again = pool.acquire();
        // The next acquire returns the pooled `first`, already cleared of "a".
        assertSame(first, again);
        assertEquals(0, again.size());
    }
}
