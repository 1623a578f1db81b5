// Stand-in for the package of react-native-gesture-handler (see standin.EmptyReactPackage).
package com.swmansion.gesturehandler.react

class RNGestureHandlerPackage : standin.EmptyReactPackage()
