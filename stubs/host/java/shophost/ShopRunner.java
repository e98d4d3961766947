// Robolectric, the app's host here, set up for the app: one shop server stand-in per JVM, shared by every sandbox
// (this class and the stand-in are not loaded again in each sandbox), and the settings that point the app at it.
package shophost;

import shopstub.ShopServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.Method;

public class ShopRunner extends RobolectricTestRunner {
    private static ShopServer server;

    public ShopRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        server();
    }

    /** The running stand-in; the app reads its address, key and WeChat's API from shop.api.url, shop.rsa.public, shop.wechat.url. */
    public static synchronized ShopServer server() {
        if (server == null) {
            try {
                server = ShopServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("shop.api.url", server.url());
            System.setProperty("shop.rsa.public", server.publicKey());
            System.setProperty("shop.wechat.url", server.url().replace("v4/", ""));
        }
        return server;
    }

    /**
     * The app's process ends with each test, as its background work does: RxJava's threads (countdowns, timers, requests)
     * and Glide's stop. Left running, they post into the main looper while the next test is set up, and Robolectric runs
     * those posts before that test's application exists.
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            ClassLoader app = bootstrappedMethod.getDeclaringClass().getClassLoader();
            Class<?> schedulers = Class.forName("rx.schedulers.Schedulers", true, app);
            schedulers.getMethod("shutdown").invoke(null);
            schedulers.getMethod("start").invoke(null);
            Class.forName("com.bumptech.glide.Glide", true, app).getMethod("tearDown").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            super.afterTest(method, bootstrappedMethod);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("shopstub")
                .doNotAcquirePackage("com.google.gson")
                .doNotAcquireClass(ShopRunner.class.getName())
                .build();
    }
}
