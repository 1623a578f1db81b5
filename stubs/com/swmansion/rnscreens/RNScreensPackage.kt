// Stand-in for the package of react-native-screens (see standin.EmptyReactPackage).
package com.swmansion.rnscreens

class RNScreensPackage : standin.EmptyReactPackage()
