// Replacement for the maker's JS bridge: a registered module may name itself; otherwise its name is
// its simple class name in lower case.
package com.fineboost.utils.jsbridge;

public interface JsModule {
    String getModuleName();
}
