/*
 * Abstract callback handed by CocosBridgeManager.init to both bridges. A subclass implements
 * handle.
 */
package verygood.lib.web.js;

public abstract class JsBridgeHandler {
    public abstract boolean handle(String callbackId, JsCallbackResult result);
}
