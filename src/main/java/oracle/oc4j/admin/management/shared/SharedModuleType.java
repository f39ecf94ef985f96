package oracle.oc4j.admin.management.shared;

import java.io.Serializable;

public class SharedModuleType implements Serializable {

   /**
    * The value computed for the class before hashCode was declared, so the serialized form stays
    * the same.
    */
   static final long serialVersionUID = 3517946955076238367L;

   private int _value;
   /**
    * The constructor is private, but deserialization still creates new instances. Compare with
    * equals, not ==.
    */
   private SharedModuleType(int value)
   {
      _value = value;
   }

   /**
    * Each value indexes the three tables below. Their entries must stay in the order ear, ejb,
    * car, rar, war.
    */
   public static  final SharedModuleType EAR = new SharedModuleType(0);
   public static  final SharedModuleType EJB = new SharedModuleType(1);
   public static  final SharedModuleType CAR = new SharedModuleType(2);
   public static  final SharedModuleType RAR = new SharedModuleType(3);
   public static  final SharedModuleType WAR = new SharedModuleType(4);

   private final static String [] _stringTable =
      {"ear", "ejb" , "car", "rar", "war"};

   /**
    * EJB and client modules both map to ".jar", so an extension alone does not identify the type.
    */
   private final static String [] _moduleExtention =
      {".ear", ".jar" , ".jar", ".rar", ".war"};

   private final static String [] _j2eeType =
      {"J2EEApplication", "EJBModule" , "AppClientModule", "ResourceAdapterModule", "WebModule"};


   public final String getManagementJ2eeType()
   {
      // Maps AppTypes to their JSR 77 (ManagementJ2EEEntity) counterparts.
      return _j2eeType[_value];
   }

   public final String getModuleExtention()
   {
      // Return a module's archive file extension.
      return _moduleExtention[_value];
   }

   public int getValue()
   {
      return _value;
   }


   public String toString()
   {
      return _stringTable[_value];
   }

   /**
    * Equality is by value only, so a deserialized copy equals the matching constant.
    */
   public boolean equals(Object obj)
   {
      if(obj instanceof SharedModuleType)
         if (((SharedModuleType) obj).getValue() == getValue())
            return true;
      return false;
   }

   public int hashCode()
   {
      return _value;
   }

    /**
     *  convenience method to validate if our module is a RAR type
     *  which in turn is based upon a rar file archive.
     */
    public final boolean isRar()
    {
       return equals(RAR);
    }
}
