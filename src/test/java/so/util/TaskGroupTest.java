/*
 * Checks that one killTasks call on a TaskGroup stops a java.util.Timer and a running Swing timer,
 * and makes a CordThread burst, all handed in through addTask.
 */
package so.util;

import static org.junit.Assert.*;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;

public class TaskGroupTest {

    @Test
    public void killTasksStopsEveryKindOfTask() {
        final boolean[] burst = {false};
        Timer timer = new Timer(true);
        // The 60 second delay keeps it from firing during the test; only its running state is
        // checked.
        javax.swing.Timer swingTimer = new javax.swing.Timer(60000, null);
        swingTimer.start();
        TaskGroup group = new TaskGroup();
        group.addTask(timer);
        group.addTask(swingTimer);
        group.addTask(new TaskGroup.CordThread() {
            public void burst() {
                burst[0] = true;
            }
        });

        group.killTasks();
        assertFalse(swingTimer.isRunning());
        assertTrue(burst[0]);
        try {
            // A cancelled java.util.Timer throws IllegalStateException from schedule, so reaching
            // fail means it still takes tasks.
            timer.schedule(new TimerTask() {
                public void run() {
                }
            }, 1);
            fail("the timer was not cancelled");
        } catch (IllegalStateException expected) {
        }
    }
}
