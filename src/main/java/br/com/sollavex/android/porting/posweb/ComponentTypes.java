/*
 * Names the kinds of screen component and maps each kind's name string to its enum ordinal, so a
 * type read as text can become a numeric type code.
 */
package br.com.sollavex.android.porting.posweb;

import java.util.HashMap;
import java.util.Map;

public interface ComponentTypes {
  public enum ComponentType {
    Sprite, CompoundTextField, TextField, List,
    MultipleOptionList, OptionList, Label,
    AnchorLabel, Button, Image, MappedSprite, IconGrid,
    ListGrid, Banner


  }

  /**
   * As an interface field this map is implicitly public static final, but the map itself can still
   * be changed. Its values are ordinals, so reordering the enum changes every code; "Label" maps
   * to 6 now. An unknown name yields null.
   */
  Map<String, Integer> typeMap = new HashMap<String, Integer>() {
    {
      put("Sprite", ComponentType.Sprite.ordinal());
      put("CompoundTextField", ComponentType.CompoundTextField.ordinal());
      put("TextField", ComponentType.TextField.ordinal());
      put("List", ComponentType.List.ordinal());
      put("MultipleOptionList", ComponentType.MultipleOptionList.ordinal());
      put("OptionList", ComponentType.OptionList.ordinal());
      put("Label", ComponentType.Label.ordinal());
      put("AnchorLabel", ComponentType.AnchorLabel.ordinal());
      put("Button", ComponentType.Button.ordinal());
      put("Image", ComponentType.Image.ordinal());
      put("MappedSprite", ComponentType.MappedSprite.ordinal());
      put("IconGrid", ComponentType.IconGrid.ordinal());
      put("ListGrid", ComponentType.ListGrid.ordinal());
      put("Banner", ComponentType.Banner.ordinal());
    }
  };
}
