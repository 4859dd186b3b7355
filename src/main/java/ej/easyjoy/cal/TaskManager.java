/*
 * Hands every task to one shared executor that is created together with the singleton.
 */
package ej.easyjoy.cal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks off the main thread.
 */
public class TaskManager {

    private static TaskManager mManager;

    /**
     * At most two tasks run at once; later ones wait in the pool's queue.
     */
    private ExecutorService mExecutor = Executors.newFixedThreadPool(2);

    public static synchronized TaskManager getManager() {
        if (mManager == null) {
            mManager = new TaskManager();
        }
        return mManager;
    }

    public void executeTask(Runnable task) {
        mExecutor.execute(task);
    }
}
