/*
 * Holds the outcome sent back to a JavaScript callback and serializes it as a quoted JSON string
 * literal.
 */
package verygood.lib.web.js

import com.lib.utils.toJson
import java.io.Serializable
import org.json.JSONObject

class JsCallbackResult(
    var params: Array<String?>,
    var result: Int = 0,
    var msg: String = "",
    var dataJson: String = ""
) : Serializable {

    fun toJsParam(): String {
        val json = this.toJson()
        return JSONObject.quote(json)
    }
}
