/*
 * Runs PipelineWorker over two stub steps and checks, from a shared log, that each step receives
 * the previous step's output value and that get returns the last step's output. It also checks
 * that a failing step stops the run before later steps start and that get then throws
 * ExecutionException. Each step logs "name<input" when its background work starts.
 */
package ru.bn.task;

import static org.junit.Assert.*;

import java.util.*;
import java.util.concurrent.ExecutionException;

import org.junit.Test;

public class PipelineWorkerTest {
    static class Step extends PipelineStep {
        /**
         * in stays null until applyValue is called, which is how the log shows that the first step
         * got no input.
         */
        final List<String> log; final String name; final boolean fail; Object in;
        Step(List<String> log, String name, boolean fail) { this.log = log; this.name = name; this.fail = fail; }
        public Map getOutput() { return Collections.singletonMap("v", name); }
        public void applyValue(String n, Object v) { in = v; }
        public boolean isInitialized() { return true; }
        public String getStepName() { return name; }
        public boolean isCancellable() { return true; }
        public boolean isReady() { return true; }
        protected Object doInBackground() throws Exception {
            // The input is logged before the step fails, so a failing step still leaves its line.
            log.add(name + "<" + in);
            if (fail) throw new Exception(name);
            return null;
        }
    }

    @Test
    public void runsStepsInOrderAndStopsAtFailingStep() throws Exception {
        List<String> log = Collections.synchronizedList(new ArrayList<String>());
        PipelineWorker ok = new PipelineWorker(Arrays.asList(new Step(log, "a", false), new Step(log, "b", false)));
        ok.execute();
        // get waits for the run. The result is b's output map, and the log shows that b received
        // a's value.
        assertEquals(Collections.singletonMap("v", "b"), ok.get());
        assertEquals(Arrays.asList("a<null", "b<a"), log);

        log.clear();
        PipelineWorker bad = new PipelineWorker(Arrays.asList(new Step(log, "a", true), new Step(log, "b", false)));
        bad.execute();
        try {
            bad.get();
            fail();
        } catch (ExecutionException e) {
            // The cause carries the worker's own message, not the step name "a". The log check
            // below shows that b never ran.
            assertEquals("произошла ошибка", e.getCause().getMessage());
        }
        assertEquals(Arrays.asList("a<null"), log);
    }
}
