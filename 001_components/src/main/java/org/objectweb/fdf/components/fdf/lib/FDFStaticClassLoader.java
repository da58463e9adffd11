/*
 * Builds one FDFClassLoader per instance, parented on the class loader that loaded this class, and
 * exposes it through a public field and a getter.
 */
package org.objectweb.fdf.components.fdf.lib;

import org.objectweb.fdf.parser.common.FDFClassLoader;

public final class FDFStaticClassLoader {
    public FDFClassLoader fdfClassLoader;

    public FDFStaticClassLoader() {
        super();
        fdfClassLoader =new FDFClassLoader(getClass().getClassLoader());
    }

    public FDFClassLoader getFdfClassLoader() {
        return fdfClassLoader;
    }
}
