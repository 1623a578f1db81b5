// Stand-in for the package of react-native-webview (see standin.EmptyReactPackage).
package com.reactnativecommunity.webview

class RNCWebViewPackage : standin.EmptyReactPackage()
