/*
 * A serialisable name and address pair whose equality treats null and empty strings as the same
 * value.
 */
package com.ralsatec.global.serverselect;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class ServerEntry implements Serializable {
  public String name;
  public String address;

  public String getName() {
    return name;
  }

  public String getAddress() {
    return address;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof ServerEntry) {
      ServerEntry other = (ServerEntry) obj;
      // Each field compares this way: if the other's value is null or empty, this one must be null
      // or empty too, e.g. name "" equals name null; otherwise the strings must be equal, so the
      // test is symmetric. Any non-ServerEntry falls to Object identity, which is false here.
      return (other.name == null || other.name.isEmpty() ? name == null || name.isEmpty() : other.name.equals(name))
              && (other.address == null || other.address.isEmpty() ? address == null || address.isEmpty() : other.address.equals(address));
    } else {
      return super.equals(obj);
    }
  }
}
