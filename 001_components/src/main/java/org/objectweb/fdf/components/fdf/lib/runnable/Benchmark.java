/*
 * Base for timing a load-then-execute run. Subclasses store millisecond timestamps in the
 * protected fields, then printResults writes loading, execution and total durations to standard
 * error.
 */
package org.objectweb.fdf.components.fdf.lib.runnable;

public abstract class Benchmark {
    
	
    /**
     * Set once, when the class is initialised, so the total counts from then.
     */
    static long 	BEGIN_PROCESS_TIME =  System.currentTimeMillis();
	protected long 	begin_loading, 
					end_loading,
					end_execution,
					end_createComponent,
					end_startComponent;
    
    public long getTime() {
        return System.currentTimeMillis();
    }
    
    public void printResults() {
        System.err.println("======================= RESULTS ====================");
        // Integer division truncates to whole seconds: 1999 ms prints as 0 s and 2500 ms as 2 s.
        System.err.println("       LOADING TIME  = " + ((end_loading - begin_loading)/1000) + " s");        
        System.err.println("       EXECUTION TIME  = " + ((end_execution-end_loading)/1000) + " s");
        System.err.println("       --------------------------------------------- ");
        System.err.println("       TOTAL TIME  = " + ((end_execution-BEGIN_PROCESS_TIME)/1000) + " s");
        System.err.println("====================================================");

    }
}
