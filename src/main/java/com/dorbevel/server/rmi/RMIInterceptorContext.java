/*
 * Immutable pair of the remote object's name and the called method's name, set once in the
 * constructor. toString shows them as object.method for log output.
 */
package com.dorbevel.server.rmi;

/**
 * What an RMI interceptor is told about the call it intercepts: the
 * remote object and the method called on it.
 */
public class RMIInterceptorContext
{
  private String objectName_;
  private String methodName_;

  public RMIInterceptorContext(String objectName, String methodName)
  {
    objectName_ = objectName;
    methodName_ = methodName;
  }

  public String getObjectName()
  {
    return objectName_;
  }

  public String getMethodName()
  {
    return methodName_;
  }

  public String toString()
  {
    return "RMIInterceptorContext[" + objectName_ + "." + methodName_ + "]";
  }
}
