/*
 * Wraps an FDFClassLoader in a ClassLoader that is also Serializable, so it can go into the
 * factory context map that the launchers build. Class, resource and assertion-status calls are all
 * forwarded to that delegate. The delegate is obtained through FDFStaticClassLoader, both in the
 * constructor and again in readObject. It is parented on the loader that loaded that helper class.
 */
package org.objectweb.fdf.components.fdf.lib;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.Enumeration;

import org.objectweb.fdf.parser.common.FDFClassLoader;

public class FDFSerializableClassLoader extends ClassLoader implements Serializable {
	
	private static final long serialVersionUID = -5293421280578237632L;
	
	/**
	 * Every override below dereferences this field, so it must be set before any call. Only the
	 * constructor and readObject set it.
	 */
	private FDFClassLoader classLoader;

    public FDFSerializableClassLoader() {
        super();
        classLoader = new FDFStaticClassLoader().getFdfClassLoader();
    }

    /**
     * Leaves the stream empty, and the matching readObject reads nothing back, so the two stay in
     * step.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
    }

    // the delegate is not serialized; a fresh one is created on deserialization
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        classLoader = new FDFStaticClassLoader().getFdfClassLoader();
    }
    
    /**
     * The assertion setters are synchronized on this wrapper, as in ClassLoader, but change
     * settings on the delegate that loadClass resolves through.
     */
    @Override
    public synchronized void clearAssertionStatus() {
        classLoader.clearAssertionStatus();
    }

    @Override
    public URL getResource(final String name) {
        return classLoader.getResource(name);
    }

    @Override
    public InputStream getResourceAsStream(final String name) {
        return classLoader.getResourceAsStream(name);
    }

    @Override
    public Enumeration getResources(final String name) throws IOException {
        return classLoader.getResources(name);
    }

    /**
     * Resolves names through the delegate only. The parent given by super() is not consulted on
     * this path.
     */
    @Override
    public Class loadClass(final String name) throws ClassNotFoundException {
        return classLoader.loadClass(name);
    }

    @Override
    public synchronized void setClassAssertionStatus(final String className, final boolean enabled) {
        classLoader.setClassAssertionStatus(className, enabled);
    }

    @Override
    public synchronized void setDefaultAssertionStatus(final boolean enabled) {
        classLoader.setDefaultAssertionStatus(enabled);
    }

    @Override
    public synchronized void setPackageAssertionStatus(final String packageName, final boolean enabled) {
        classLoader.setPackageAssertionStatus(packageName, enabled);
    }
}
