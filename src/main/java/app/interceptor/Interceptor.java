/*
 * Declares one intercept check that takes a sender and a memberless Token.
 */
package app.interceptor;

public interface Interceptor {
    boolean intercept(Object sender, Token token);

    interface Token {
    }
}
