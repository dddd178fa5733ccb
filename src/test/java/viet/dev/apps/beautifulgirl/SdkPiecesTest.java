/*
 * Checks several app helpers under Robolectric, so that android.os classes such as Bundle and
 * Process work in a plain JVM. Each test builds a small fake, such as a recording builder, a
 * comparable heap node or a lambda for an SDK interface. It drives one class through it and
 * asserts on identity, order or thread state. The tests share no state.
 */
package viet.dev.apps.beautifulgirl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Process;

import com.applovin.exoplayer2.common.a.ap;
import com.google.android.gms.ads.admanager.AppEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkPiecesTest {
    /**
     * Joins CompletableFuture with TaskFuture so that one instance can be the loader's result and
     * be compared by identity.
     */
    static class Future extends CompletableFuture<Object> implements TaskFuture {
    }

    /**
     * Records each setter's argument so the test can see what AdRequestTask handed over; setExtra
     * keeps nothing.
     */
    static class Builder implements LoaderBuilder {
        RequestConfig config;
        Object listener, module;
        final TaskRequest own = new TaskRequest() {};
        final Future future = new Future();

        public void setRequestConfig(RequestConfig c) { config = c; }
        public void setListener(EventListenerSet l) { listener = l; }
        public void setRequestBuilder(RequestModule m) { module = m; }
        public void setExtra(ExtraParams e) {}

        public LoaderComponent build() {
            return () -> new TaskLoader() {
                public TaskRequest createRequest() { return own; }
                // Returns the future only for the request this loader created itself, so a task
                // that loaded the caller's request would get null and fail the assertSame below.
                public TaskFuture load(TaskRequest r) { return r == own ? future : null; }
            };
        }
    }

    @Test
    public void adRequestTaskBuildsEachCallWithItsOwnLoader() {
        List<Builder> builders = new ArrayList<>();
        RequestModule module = new RequestModule() {};
        EventListenerSet listener = new EventListenerSet() {};
        TaskConfig config = new TaskConfig() {};
        // The factory makes and keeps a new Builder on every call, so builders.size() counts how
        // often the task asked for a builder.
        AdRequestTask task = new AdRequestTask(() -> {
            builders.add(new Builder());
            return builders.get(builders.size() - 1);
        }, module, new RequestConfigBuilder(), listener, config);
        TaskRequest request = new TaskRequest() {};
        TaskParams params = new TaskParams() {};
        TaskInfo info = new TaskInfo() {};
        Bundle extras = new Bundle();

        // A first call with null extras, params and info gives the second call a builder of its
        // own; the count of 2 shows that no builder is reused.
        task.createAdTask(new TaskRequest() {}, null, null, null);
        TaskFuture future = task.createAdTask(request, extras, params, info);

        assertEquals(2, builders.size());
        Builder b = builders.get(1);
        assertSame(b.future, future);
        // The caller's request and extras end up on the RequestConfig, while info, params and the
        // task config end up on its callback.
        assertSame(request, b.config.request);
        assertSame(extras, b.config.extras);
        assertSame(info, b.config.callback.info);
        assertSame(params, b.config.callback.params);
        assertSame(config, b.config.callback.config);
        assertSame(listener, b.listener);
        assertSame(module, b.module);
    }

    @Test
    public void appEventDispatcherForwardsToAppEventListenerOnly() {
        List<String> got = new ArrayList<>();
        AppEventDispatcher dispatcher = new AppEventDispatcher("name", "data");
        // The cast gives the lambda a target type; the listener joins name and data, so one call
        // yields "name=data".
        dispatcher.dispatchEvent((AppEventListener) (n, d) -> got.add(n + "=" + d));
        assertEquals(Arrays.asList("name=data"), got);
        // A listener that is not an AppEventListener makes the dispatcher throw ClassCastException
        // rather than skip it.
        assertThrows(ClassCastException.class, () -> dispatcher.dispatchEvent("listener"));
    }

    @Test
    public void collectionUtilsGetAsksTheMap() {
        // The lambda stands for the map's single method and echoes its key, so "v:null" shows that
        // the null key reaches the map unchanged.
        ap map = key -> Collections.singletonList("v:" + key);
        assertEquals(Arrays.asList("v:null"), CollectionUtils.get(map, null));
    }

    @Test
    public void constantSupplierGivesTheSharedEmptyList() {
        List value = (List) ConstantSupplier.INSTANCE.get();
        // The value is the JDK's shared immutable empty list, which is why add throws below.
        assertSame(Collections.emptyList(), value);
        assertSame(value, ConstantSupplier.INSTANCE.get());
        assertTrue(value.isEmpty());
        assertThrows(UnsupportedOperationException.class, () -> value.add("x"));
    }

    @Test
    public void dynamiteIdleThreadSurvivesNotifyAndEndsOnInterrupt() throws Exception {
        // The name comes out as "GmsDynamite" whatever the second argument is.
        DynamiteIdleThread thread = new DynamiteIdleThread(null, "other");
        assertEquals("GmsDynamite", thread.getName());
        thread.start();
        // Polls until the thread is parked in a wait, because the priority check and the notify
        // only mean something once it is idle.
        while (thread.getState() != Thread.State.WAITING) {
            Thread.sleep(5);
        }
        // 19 is Android's lowest thread priority, which the thread sets on itself once it runs.
        assertEquals(19, Process.getThreadPriority((int) thread.getId()));
        // notifyAll needs the thread's monitor; after waking, the thread goes back to waiting and
        // is still alive 200 ms later.
        synchronized (thread) {
            thread.notifyAll();
        }
        thread.join(200);
        assertTrue(thread.isAlive());
        thread.interrupt();
        thread.join(2000);
        assertFalse(thread.isAlive());
    }

    /**
     * Keeps the heap reference and array position that IndexedHeap writes through the setters, and
     * orders nodes by value.
     */
    static class Node implements HeapNode, Comparable<Node> {
        final int value;
        IndexedHeap<?> heap;
        int index;

        Node(int value) { this.value = value; }
        public IndexedHeap<?> getHeap() { return heap; }
        public void setHeap(IndexedHeap<?> heap) { this.heap = heap; }
        public int getIndex() { return index; }
        public void setIndex(int index) { this.index = index; }
        public int compareTo(Node o) { return Integer.compare(value, o.value); }
    }

    @Test
    public void indexedHeapKeepsOrderAcrossRemoveFromTheMiddle() {
        IndexedHeap<Node> heap = new IndexedHeap<>();
        List<Node> nodes = new ArrayList<>();
        for (int v : new int[] {1, 2, 7, 3, 4, 8, 9, 5}) {
            nodes.add(new Node(v));
            heap.add(nodes.get(nodes.size() - 1));
        }
        // 9 sits above the last leaf 5, which must move up past 7 once 9 is gone.
        Node middle = nodes.get(6);
        // After 9 is removed, 5 moves from the last slot into 9's slot and swaps with its parent
        // 7, giving [1,2,5,3,4,8,7].
        assertTrue(heap.remove(middle));
        // Removal clears the node's back-reference and sets its index to -1, so a second remove
        // finds nothing and returns false.
        assertNull(middle.heap);
        assertEquals(-1, middle.index);
        assertFalse(heap.remove(middle));
        Object[] items = heap.items;
        // Checks the min-heap rule directly on the backing array: the parent of slot i, at
        // (i-1)/2, holds no larger value.
        for (int i = 1; i < heap.getSize(); i++) {
            assertTrue(((Node) items[(i - 1) / 2]).value <= ((Node) items[i]).value);
        }
        assertEquals(1, heap.peek().value);
        StringBuilder order = new StringBuilder();
        // poll returns null once the heap is empty, and the values come out in ascending order
        // with the removed 9 missing.
        for (Node n = heap.poll(); n != null; n = heap.poll()) {
            order.append(n.value);
        }
        assertEquals("1234578", order.toString());
    }

    @Test
    public void serializableThrowableCopiesTheCauseChain() {
        StackTraceElement[] kept = {new StackTraceElement("C", "m", "F.java", 1)};
        Throwable thrown = new RuntimeException("outer", new IllegalStateException("inner"));
        // The lambda replaces whatever stack trace it is given, so the copy holds the one-element
        // kept array instead of the real trace.
        SerializableThrowable copy = new SerializableThrowable(thrown, stack -> kept);
        assertEquals("outer", copy.message);
        assertEquals(RuntimeException.class.getName(), copy.className);
        assertArrayEquals(kept, copy.stackTrace);
        assertEquals("inner", copy.cause.message);
        assertEquals(IllegalStateException.class.getName(), copy.cause.className);
        // The copy of the inner cause ends the chain with null, just as the original
        // IllegalStateException has no cause.
        assertNull(copy.cause.cause);
    }
}
