// Replacement for the maker's JS bridge: the host object (a model view) handed to module methods.
package com.fineboost.utils.jsbridge;

public interface JsModel {
}
