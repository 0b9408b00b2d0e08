package kr.co.tk.game;

import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Creates the manifest's content providers before Application.onCreate, as a device does, so that
 * MyApp starts with the real Facebook SDK (its FacebookInitProvider). Robolectric 4.18.1 has the
 * switch (AndroidTestEnvironment.setInstallContentProviders) but does not expose it.
 */
public class InstallProvidersRunner extends RobolectricTestRunner {
    public InstallProvidersRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
