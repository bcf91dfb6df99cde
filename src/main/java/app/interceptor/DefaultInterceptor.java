/*
 * A no-op Interceptor whose intercept always returns false. Its factory ignores the Option and
 * readonly arguments and always returns the one shared INSTANCE.
 */
package app.interceptor;

import app.option.Option;

public class DefaultInterceptor implements Interceptor {
    final static DefaultInterceptor INSTANCE = new DefaultInterceptor();
    private static final InterceptorFactory FACTORY = new DefaultInterceptorFactory();

    @Override
    public boolean intercept(Object sender, Token token) {
        return false;
    }

    public static InterceptorFactory getFactory() {
        return FACTORY;
    }

    public static class DefaultInterceptorFactory implements InterceptorFactory {

        @Override
        public Interceptor create(Option option, boolean readonly) {
            return INSTANCE;
        }
    }
}
