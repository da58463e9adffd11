/*
 * Runs install, start and stop operations from a descriptor file by launching separate JVM
 * processes through a shell whose working directory is the system temp directory. The node-based
 * methods first run a generator JVM that writes a descriptor with a timestamp name into that
 * directory. They then pass the resulting file down the same path the file-based methods use. Each
 * operation builds a launcher command from the descriptor's directory and base name and starts it
 * in the background. It then logs the process output until the streams end or a start marker
 * appears. The field process holds the most recent background run, which close cancels.
 */
package org.ow2.jasmine.fdf.ra.outbound;

import com.developpez.adiguba.shell.ProcessConsumer;
import com.developpez.adiguba.shell.Shell;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.sql.Timestamp;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.ResourceException;
import javax.resource.cci.ConnectionMetaData;
import javax.resource.cci.Interaction;
import javax.resource.cci.LocalTransaction;
import javax.resource.cci.ResultSetInfo;

import org.ow2.jasmine.fdf.JASMINeNodeImpl;
import org.ow2.jasmine.fdf.ra.api.FdfConnection;

public class FdfConnectionImpl implements FdfConnection {

    private static Logger logger = Logger.getLogger(FdfConnectionImpl.class.getName());

    /**
     * One shell per connection, used for both generator and launcher runs; both depend on the
     * working directory set in the constructor.
     */
    Shell sh;
    /**
     * Holds the future of the latest launcher run. Each execute call overwrites it, so earlier
     * runs can no longer be cancelled through close.
     */
    Future<Integer> process = null;

    public FdfConnectionImpl() {
		super();
		this.sh = new Shell();
		// The generator is given only a bare output file name, and generateFdfFile later looks for
		// that file under java.io.tmpdir. The two places match only because commands run in this
		// directory.
		this.sh.setDirectory(new File(System.getProperty("java.io.tmpdir")));
	}
    
	/**
	 * The file variants pass the caller's descriptor straight to execute. Its name must end in a
	 * four-character extension such as .fdf, because getCommandLine cuts the last four characters
	 * off to form the descriptor name.
	 */
	public void install(File fdfFile) throws Exception{
		execute(fdfFile, "install");
	}

	public void start(File fdfFile) throws Exception {
		execute(fdfFile, "start");
	}

	public void stop(File fdfFile) throws Exception {
		execute(fdfFile, "stop");
	}

	public void install(JASMINeNodeImpl jasmineNode) throws Exception {
		// Each node-based call generates its own descriptor with a new timestamp name, so calling
		// install and then start for one node writes two separate files.
		execute(generateFdfFile(jasmineNode), "install");
	}

	public void start(JASMINeNodeImpl jasmineNode) throws Exception {
		execute(generateFdfFile(jasmineNode), "start");
	}

	public void stop(JASMINeNodeImpl jasmineNode) throws Exception {
		execute(generateFdfFile(jasmineNode), "stop");
	}
	
    @Override
    public void close()
    	throws ResourceException {
    	// Only the future from the latest execute is cancelled, with interruption. Closing before
    	// any operation has run does nothing.
    	if (this.process != null)
    		this.process.cancel(true);
    }

	@Override
    public Interaction createInteraction()
        throws ResourceException {
        logger.log(Level.INFO, "not implemented") ;
        return null;
    }

	@Override
    public LocalTransaction getLocalTransaction()
        throws ResourceException {
        logger.log(Level.INFO, "not implemented") ;
		return null;
    }

	@Override
    public ConnectionMetaData getMetaData()
        throws ResourceException {
        logger.log(Level.INFO, "not implemented") ;
		return null;
    }

	@Override
    public ResultSetInfo getResultSetInfo()
        throws ResourceException {
        logger.log(Level.INFO, "not implemented") ;
		return null;
	}
	
	private File generateFdfFile(JASMINeNodeImpl jasminenode) 
    	throws IllegalStateException, IOException{
		
		// Spaces, colons and the fractional-seconds dot in the timestamp text all become
		// underscores. The name then has a single dot, before fdf, and no spaces, so it stays one
		// shell word. It also fits the four-character trim done in getCommandLine.
		String fdfName = "JASMINeNode_" + 
			new Timestamp(System.currentTimeMillis()).toString().replace(" ", "_").replace(":", "_").replace(".", "_") +".fdf";
		StringBuffer commandLine = new StringBuffer();

		//1. Java HOME
        commandLine.append(System.getProperty("java.home"));
        commandLine.append(File.separatorChar);
        commandLine.append("bin");
        commandLine.append(File.separatorChar);
        commandLine.append("java ");
        
        // The lib and etc directories inside the deployed archive tree each end with a separator,
        // so jar and file names can be appended directly.
        StringBuffer libDir = new StringBuffer();
        libDir.append(this.getEarDeployerDirectory());
    	libDir.append(File.separator);
    	libDir.append("lib");
    	libDir.append(File.separator);
    	StringBuffer etcDir = new StringBuffer();
    	etcDir.append(this.getEarDeployerDirectory());
    	etcDir.append(File.separator);
    	etcDir.append("etc");
    	etcDir.append(File.separator);
    	
    	String earLibDir = libDir.toString();
    	// Generator classpath: three jars from lib, then the etc directory last, all joined with
    	// ':'.
    	commandLine.append("-cp ");
    	commandLine.append(earLibDir);
    	commandLine.append("velocity-1.5.jar");
    	commandLine.append(":");
    	commandLine.append(earLibDir);
    	commandLine.append("velocity-dep-1.5.jar");
    	commandLine.append(":");
    	commandLine.append(earLibDir);
    	commandLine.append("vm-templates.jar");
    	commandLine.append(":");
    	commandLine.append(etcDir.toString()); // resource properties
    	commandLine.append(" org.ow2.jasmine.fdf.util.FdfGenerator ");

    	// Only the bare file name is passed. The File returned at the end assumes the descriptor
    	// lands in the shell's working directory, the temp directory.
    	commandLine.append("-fdf ");
    	commandLine.append(fdfName);
    	// Each node property is added only when its getter returns non-null, and it is
    	// single-quoted. A value containing spaces or quotes therefore reaches the generator as
    	// one argument.
    	if (jasminenode.getRegistryHost() != null){
    		commandLine.append(" -registryhost ");
    		commandLine.append(quote(jasminenode.getRegistryHost()));
    	}
    	if (jasminenode.getHost() != null){
    		commandLine.append(" -host ");
    		commandLine.append(quote(jasminenode.getHost()));
    	}
    	if (jasminenode.getUser() != null){
    		commandLine.append(" -user ");
    		commandLine.append(quote(jasminenode.getUser()));
    	}
    	if (jasminenode.getPassword() != null){
    		commandLine.append(" -password ");
    		commandLine.append(quote(jasminenode.getPassword()));
    	}
    	if (jasminenode.getSshKey() != null){
    		commandLine.append(" -sshkey ");
    		commandLine.append(quote(jasminenode.getSshKey()));
    	}
    	if (jasminenode.getJreHome() != null){
    		commandLine.append(" -jre ");
    		commandLine.append(quote(jasminenode.getJreHome()));
    	}
    	if (jasminenode.getInstallDir() != null){
    		commandLine.append(" -installdir ");
    		commandLine.append(quote(jasminenode.getInstallDir()));
    	}
    	if (etcDir.toString() != null){
    		commandLine.append(" -resourcedir ");
    		commandLine.append(etcDir.toString());
    	}
    	if (jasminenode.getFelixProfile() != null){
    		commandLine.append(" -felixprofile ");
    		commandLine.append(quote(jasminenode.getFelixProfile()));
    	}
    	// quote takes any object and renders it with String.valueOf, so port values work whatever
    	// type the getters return.
    	if (jasminenode.getRegistryPort() != null){
    		commandLine.append(" -registryport ");
    		commandLine.append(quote(jasminenode.getRegistryPort()));
    	}
    	if (jasminenode.getDiscoveryPort() != null){
    		commandLine.append(" -discoveryport ");
    		commandLine.append(quote(jasminenode.getDiscoveryPort()));
    	}
    	if (jasminenode.getRepositoryURL() != null){
    		commandLine.append(" -obrUrl ");
    		commandLine.append(quote(jasminenode.getRepositoryURL()));
    	}

    	// If the generator writes no file, the failure shows up later, when parseFdfFile throws
    	// FileNotFoundException for the path returned below.
    	sh.command(commandLine.toString()).consume();
    	
		// Built from java.io.tmpdir so that it matches the shell directory set in the constructor.
		return new File(System.getProperty("java.io.tmpdir")+File.separator+fdfName);
    }
    
    /**
     * Streams the launcher's stdout and stderr into the log. Stdout is read in a thread of its own
     * while stderr is read here, so neither pipe fills up and a marker on either ends the run.
     */
    private void execute(File fdfFile, String operation) throws Exception{

       	// Execute the FDF process (local)
    	String commandLine = this.getCommandLine(fdfFile, operation);
    	logger.log(Level.INFO, commandLine);   	
    	
		// Each PipedReader buffers 1024 characters by default, and the writing side blocks once
		// that buffer is full. Both pipes therefore need an active reader while the process runs.
		PipedReader readerOut = new PipedReader();
    	PipedReader readerErr = new PipedReader();
        
        ProcessConsumer pc = sh.command(commandLine);
        pc.output(new PipedWriter(readerOut));
        pc.error(new PipedWriter(readerErr));
        // The future is stored in the field so that close and the marker checks below can cancel
        // this run.
        this.process = pc.consumeInBackground();

		BufferedReader brOut = new BufferedReader(readerOut);
		// Stdout lines are logged at a level chosen by keyword: INFO or INSTALL gives FINE, ERROR
		// gives SEVERE, and anything else gives INFO. A line containing both INFO and ERROR is
		// logged at FINE because that test comes first.
		FutureTask<Void> outReader = new FutureTask<Void>(() -> {
    	try {
    		String line;
			while ((line = brOut.readLine()) != null) {
				if (line.contains("INFO") || line.contains("INSTALL"))
					logger.log(Level.FINE, line);
				else if (line.contains("ERROR"))
					logger.log(Level.SEVERE,line);
				else
					logger.log(Level.INFO,line);
				// Either marker ends the run: the background future is cancelled with interruption
				// so execute can finish without waiting for the launcher to exit by itself.
				if (line.contains("JadeNode started") || line.contains("Can't start node")){
					logger.log(Level.INFO,"cancelling ...");
					// Future.cancel returns false when the task has already completed or been
					// cancelled, for example when the stderr loop saw a marker first.
					if (!this.process.cancel(true)){
						try {
							finalize();
						} catch (Throwable e) {
						    throw new Exception(e);
						}
					}
					logger.log(Level.INFO,"cancelled ...");
				}
			}
		} finally{brOut.close();}
		return null;
		});
		// The task runs on a plain new thread; its outcome is collected by outReader.get at the
		// end of execute.
		new Thread(outReader).start();

    	BufferedReader brErr = new BufferedReader(readerErr);
    	try {
    		String line;
			// Every stderr line is logged at SEVERE whatever its content, unlike stdout, but the
			// same two markers cancel the run.
			while ((line = brErr.readLine()) != null) {
				logger.log(Level.SEVERE,line);		
				if (line.contains("JadeNode started") || line.contains("Can't start node")){
					logger.log(Level.INFO,"cancelling ...");
					if (!this.process.cancel(true)){
						try {
							finalize();
						} catch (Throwable e) {
						    throw new Exception(e);
						}
					}
					logger.log(Level.INFO,"cancelled ...");
				}
			}
    	}finally{brErr.close();}
    	// Blocks until the stdout task has finished, so execute returns only after both streams
    	// reach their end. An exception thrown inside the task is rethrown here wrapped in an
    	// ExecutionException.
    	outReader.get();
	}

    /**
     * Return the command line launching the given operation
     * on the FDF file
     * @param fdfFile
     * @param operation
     * @return command line
     */
	private String getCommandLine(File fdfFile, String operation)
	throws FileNotFoundException{
		// parseFdfFile checks that the file exists first, so a missing descriptor fails before
		// anything else is built. file[0] is the directory with its trailing separator, and
		// file[1] is the bare file name.
		String [] file = parseFdfFile(fdfFile);
		StringBuffer commandLine = new StringBuffer();

		//1. Java HOME
        commandLine.append(System.getProperty("java.home"));
        commandLine.append(File.separatorChar);
        commandLine.append("bin");
        commandLine.append(File.separatorChar);
        commandLine.append("java ");
        
        //2. Classpath
        /**
         * 		-cp ${java.io.tmpdir}${File.separator}EasyBeans-Deployer-${user.name}${File.separator}EAR${File.separator}jasmine-design.ear${File.separator}lib${File.separator}ow-fdf-2.0.1.jar
		 *			:${java.io.tmpdir}${File.separator}EasyBeans-Deployer-${user.name}${File.separator}EAR${File.separator}jasmine-design.ear${File.separator}lib${File.separator}asm-3.0.jar
		 *			:${java.io.tmpdir}${File.separator}EasyBeans-Deployer-${user.name}${File.separator}EAR${File.separator}jasmine-design.ear${File.separator}lib${File.separator}fractal.jar
		 *			:${java.io.tmpdir}${File.separator}EasyBeans-Deployer-${user.name}${File.separator}EAR${File.separator}jasmine-design.ear${File.separator}lib${File.separator}fractal-adl.jar
		 *			:${java.io.tmpdir}${File.separator}EasyBeans-Deployer-${user.name}${File.separator}EAR${File.separator}jasmine-design.ear${File.separator}lib${File.separator}dtdparser.jar
		 *			:${java.io.tmpdir}${File.separator}EasyBeans-Deployer-${user.name}${File.separator}EAR${File.separator}jasmine-design.ear${File.separator}lib${File.separator}ow_deployment_scheduling.jar
		 *			:${java.io.tmpdir}${File.separator}EasyBeans-Deployer-${user.name}${File.separator}EAR${File.separator}jasmine-design.ear${File.separator}lib${File.separator}ow_util_log_api.jar
		 *			:${java.io.tmpdir}${File.separator}EasyBeans-Deployer-${user.name}${File.separator}EAR${File.separator}jasmine-design.ear${File.separator}lib${File.separator}jonathan.jar
		 *			:${java.io.tmpdir}${File.separator}EasyBeans-Deployer-${user.name}${File.separator}EAR${File.separator}jasmine-design.ear${File.separator}lib${File.separator}fractal-rmi.jar
		 *			:${java.io.tmpdir}${File.separator}EasyBeans-Deployer-${user.name}${File.separator}EAR${File.separator}jasmine-design.ear${File.separator}lib${File.separator}fractal-rmi-tmpl.jar
		 *			:${java.io.tmpdir}${File.separator}EasyBeans-Deployer-${user.name}${File.separator}EAR${File.separator}jasmine-design.ear${File.separator}lib${File.separator}julia-asm-2.5.2.jar
		 *			:${java.io.tmpdir}${File.separator}EasyBeans-Deployer-${user.name}${File.separator}EAR${File.separator}jasmine-design.ear${File.separator}lib${File.separator}julia-mixins-2.5.2.jar
		 *			:${java.io.tmpdir}${File.separator}EasyBeans-Deployer-${user.name}${File.separator}EAR${File.separator}jasmine-design.ear${File.separator}lib${File.separator}julia-runtime-2.5.2.jar
		 *			:${fdfDir}
         */
        
        StringBuffer libDir = new StringBuffer();
        // Same lib and etc layout as in generateFdfFile, derived from the temp directory and the
        // user.name property.
        libDir.append(this.getEarDeployerDirectory());
    	libDir.append(File.separator);
    	libDir.append("lib");
    	libDir.append(File.separator);
    	
    	String earLibDir = libDir.toString();
    	
    	StringBuffer etcDir = new StringBuffer();
    	etcDir.append(this.getEarDeployerDirectory());
    	etcDir.append(File.separator);
    	etcDir.append("etc");
    	etcDir.append(File.separator);
    	
    	String earEtcDir = etcDir.toString();

    	// Launcher classpath: thirteen jars from lib, joined with ':', followed by the quoted
    	// directory of the descriptor. Only the descriptor's base name is passed to the launcher
    	// further down.
    	commandLine.append("-cp ");
    	commandLine.append(earLibDir);
    	commandLine.append("ow-fdf-2.0.1.jar");
    	commandLine.append(":");
    	commandLine.append(earLibDir);
    	commandLine.append("asm-3.0.jar");
    	commandLine.append(":");
    	commandLine.append(earLibDir);
    	commandLine.append("fractal.jar");
    	commandLine.append(":");
    	commandLine.append(earLibDir);
    	commandLine.append("fractal-adl.jar");
    	commandLine.append(":");
    	commandLine.append(earLibDir);
    	commandLine.append("dtdparser.jar");
    	commandLine.append(":");
    	commandLine.append(earLibDir);
    	commandLine.append("ow_deployment_scheduling.jar");
    	commandLine.append(":");
    	commandLine.append(earLibDir);
    	commandLine.append("ow_util_log_api.jar");
    	commandLine.append(":");
    	commandLine.append(earLibDir);
    	commandLine.append("jonathan.jar");
    	commandLine.append(":");
    	commandLine.append(earLibDir);
    	commandLine.append("fractal-rmi.jar");
    	commandLine.append(":");
    	commandLine.append(earLibDir);
    	commandLine.append("fractal-rmi-tmpl.jar");
    	commandLine.append(":");
    	commandLine.append(earLibDir);
    	commandLine.append("julia-asm-2.5.2.jar");
    	commandLine.append(":");
    	commandLine.append(earLibDir);
    	commandLine.append("julia-mixins-2.5.2.jar");
    	commandLine.append(":");
    	commandLine.append(earLibDir);
    	commandLine.append("julia-runtime-2.5.2.jar");
    	commandLine.append(":");
    	// directory of the FDF file
    	commandLine.append(quote(file[0]));
    	
    	// 3. fractal
    	/**
    	 * -Djava.security.policy=${java.io.tmpdir}${File.separator}EasyBeans-Deployer-${user.name}${File.separator}EAR${File.separator}jasmine-design.ear${File.separator}etc${File.separator}java.policy
		 * -Dfractal.provider=org.objectweb.fractal.julia.Julia
		 * -Djulia.loader=org.objectweb.fractal.julia.loader.DynamicLoader
		 * -Djulia.loader.use-context-class-loader=true
		 * -Djulia.config=${java.io.tmpdir}${File.separator}EasyBeans-Deployer-${user.name}${File.separator}EAR${File.separator}jasmine-design.ear${File.separator}etc${File.separator}julia.cfg
    	 */
    	
    	commandLine.append(" -Djava.security.policy="+earEtcDir+"java.policy");
    	// These -D options sit between the classpath and the main class name, the position where
    	// java reads them as JVM options rather than program arguments.
    	commandLine.append(" -Dfractal.provider=org.objectweb.fractal.julia.Julia");
    	commandLine.append(" -Djulia.loader=org.objectweb.fractal.julia.loader.DynamicLoader");
    	commandLine.append(" -Djulia.loader.use-context-class-loader=true");
    	commandLine.append(" -Djulia.config="+earEtcDir+"julia.cfg");
    	
    	// 4. OW File Descriptor
    	/**
    	 * org.objectweb.fdf.adl.Launcher
    	 *			-fractal
    	 *			"org.objectweb.fdf.components.fdf.lib.runnable.Launcher(${fdfFileNameWithoutExtension},${operation},,,,)"
    	 *			r
    	 */
    	commandLine.append(" org.objectweb.fdf.adl.Launcher");
		// final command
    	commandLine.append(" -fractal");
		commandLine.append(" ");
		// The last four characters of the file name are cut off: JASMINeNode_x.fdf with operation
		// start becomes Launcher(JASMINeNode_x,start,,,,). The whole argument is quoted so the
		// parentheses and commas reach the launcher intact. A name shorter than four characters
		// makes substring throw.
		commandLine.append(quote("org.objectweb.fdf.components.fdf.lib.runnable.Launcher("
				+ file[1].substring(0, file[1].length()-4)
				+ ","
				+ operation
				+ ",,,,)"));
		commandLine.append(" r");

		return commandLine.toString();
	}

	/**
	 * Wraps the value in single quotes and turns each embedded ' into '\'' (close the quote, add
	 * an escaped quote, reopen). A POSIX shell then reads the value literally, so it's becomes
	 * 'it'\''s'. A null value becomes the text null.
	 */
	private static String quote(Object value){
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}
	
    /**
     * Joins the temp directory, a deployer folder suffixed with the user.name property, EAR and
     * the archive name. The result has no trailing separator, so callers append one before lib or
     * etc.
     */
    private String getEarDeployerDirectory(){
    	StringBuffer earDeployerDir = new StringBuffer();
    	earDeployerDir.append(System.getProperty("java.io.tmpdir"));
    	earDeployerDir.append(File.separator);
    	earDeployerDir.append("EasyBeans-Deployer-");
    	earDeployerDir.append(System.getProperty("user.name"));
    	earDeployerDir.append(File.separator);
    	earDeployerDir.append("EAR");
    	earDeployerDir.append(File.separator);
    	earDeployerDir.append("jasmine-design.ear");  
    	return  earDeployerDir.toString();
    }
    
	/**
	 * Splits the path by trimming the name's length off the end of getPath, so /tmp/a/x.fdf yields
	 * /tmp/a/ and x.fdf. A missing file throws FileNotFoundException carrying its absolute path.
	 */
	private String[] parseFdfFile(File fdfFile)
	throws FileNotFoundException{
		String res[] = new String[2];
		if (!fdfFile.exists()) throw new FileNotFoundException(fdfFile.getAbsolutePath());
		res[0] = fdfFile.getPath().substring(0, fdfFile.getPath().length() - fdfFile.getName().length());
		res[1] = fdfFile.getName();
		return res;
	}
}
