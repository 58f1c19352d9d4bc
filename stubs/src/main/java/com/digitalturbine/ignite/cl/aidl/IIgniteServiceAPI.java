// Stand-in for DigitalTurbine Ignite's IIgniteServiceAPI: the remote interface of the Ignite
// service. The project names it as a type only (IgniteServiceConnection).
package com.digitalturbine.ignite.cl.aidl;

public interface IIgniteServiceAPI {
}
