// Stand-in for the package of react-native-linear-gradient (see standin.EmptyReactPackage).
package com.BV.LinearGradient

class LinearGradientPackage : standin.EmptyReactPackage()
