// Stand-in for the package of @react-native-community/netinfo (see standin.EmptyReactPackage).
package com.reactnativecommunity.netinfo

class NetInfoPackage : standin.EmptyReactPackage()
