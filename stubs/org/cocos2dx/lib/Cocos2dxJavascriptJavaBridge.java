// Stand-in for the Cocos2d-x script bridge. There is no script engine: the script it is handed is
// logged under the tag "Cocos2dxJavascriptJavaBridge", which is what the game's script would get.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
    }
}
