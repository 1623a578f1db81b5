// Stand-in for the package of @react-native-community/async-storage (see standin.EmptyReactPackage).
package com.reactnativecommunity.asyncstorage

class AsyncStoragePackage : standin.EmptyReactPackage()
