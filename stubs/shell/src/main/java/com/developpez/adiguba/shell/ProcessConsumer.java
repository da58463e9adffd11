/* Stand-in for adiGuba's shell library (not served by any registry): a working replacement. */
package com.developpez.adiguba.shell;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Starts a process and copies its output and error to the given writers, which are closed at the
 * end (by default they go to this JVM's standard output and error, which stay open).
 */
public class ProcessConsumer {

  private final ProcessBuilder builder;

  private Writer output;

  private Writer error;

  ProcessConsumer(final ProcessBuilder builder) {
    this.builder = builder;
  }

  public ProcessConsumer output(final Writer writer) {
    this.output = writer;
    return this;
  }

  public ProcessConsumer error(final Writer writer) {
    this.error = writer;
    return this;
  }

  /**
   * Runs the process to its end and returns its exit code.
   */
  public int consume() throws IOException {
    try {
      return start().call();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new IOException(e);
    }
  }

  /**
   * Starts the process and returns at once; cancelling the future ends the process.
   */
  public Future<Integer> consumeInBackground() throws IOException {
    final Run run = start();
    FutureTask<Integer> task = new FutureTask<Integer>(run) {
      // a task cancelled before its thread runs never calls run, so the process is ended here
      public boolean cancel(final boolean mayInterruptIfRunning) {
        boolean cancelled = super.cancel(mayInterruptIfRunning);
        run.process.destroy();
        return cancelled;
      }
    };
    new Thread(task, "ProcessConsumer").start();
    return task;
  }

  private Run start() throws IOException {
    return new Run(builder.start());
  }

  /**
   * Copies the output of a started process, then waits for its end; an interrupt ends it.
   */
  private final class Run implements Callable<Integer> {

    private final Process process;

    private final Thread out;

    private final Thread err;

    Run(final Process process) throws IOException {
      this.process = process;
      process.getOutputStream().close();
      out = copy(process.getInputStream(), output, System.out);
      err = copy(process.getErrorStream(), error, System.err);
    }

    public Integer call() throws InterruptedException {
      try {
        int code = process.waitFor();
        out.join();
        err.join();
        return code;
      } finally {
        process.destroy();
      }
    }
  }

  private static Thread copy(final InputStream in, final Writer writer, final java.io.PrintStream std) {
    Thread thread = new Thread("ProcessConsumer-copy") {
      public void run() {
        Writer to = writer == null ? new OutputStreamWriter(std) : writer;
        try (Reader from = new InputStreamReader(in)) {
          char[] buffer = new char[1024];
          for (int n; (n = from.read(buffer)) >= 0;) {
            to.write(buffer, 0, n);
            to.flush();
          }
        } catch (IOException e) {
          // the process or the reader went away
        } finally {
          try {
            if (writer != null) {
              writer.close();
            }
          } catch (IOException e) {
            // already closed
          }
        }
      }
    };
    thread.setDaemon(true);
    thread.start();
    return thread;
  }
}
