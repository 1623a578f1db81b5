// Stand-in for the package of react-native-device-info (see standin.EmptyReactPackage).
package com.learnium.RNDeviceInfo

class RNDeviceInfo : standin.EmptyReactPackage()
