// Stand-in for the package of @react-native-community/slider (see standin.EmptyReactPackage).
package com.reactnativecommunity.slider

class ReactSliderPackage : standin.EmptyReactPackage()
