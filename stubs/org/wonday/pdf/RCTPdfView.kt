// Stand-in for the package of react-native-pdf (see standin.EmptyReactPackage).
package org.wonday.pdf

class RCTPdfView : standin.EmptyReactPackage()
