/*
 * Declares how an Interceptor is made from an Option and a readonly flag.
 */
package app.interceptor;

import app.option.Option;

public interface InterceptorFactory {
    Interceptor create(Option option, boolean readonly);
}
