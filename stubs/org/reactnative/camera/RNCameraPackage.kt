// Stand-in for the package of react-native-camera (see standin.EmptyReactPackage).
package org.reactnative.camera

class RNCameraPackage : standin.EmptyReactPackage()
