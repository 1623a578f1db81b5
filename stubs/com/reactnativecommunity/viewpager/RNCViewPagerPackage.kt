// Stand-in for the package of @react-native-community/viewpager (see standin.EmptyReactPackage).
package com.reactnativecommunity.viewpager

class RNCViewPagerPackage : standin.EmptyReactPackage()
