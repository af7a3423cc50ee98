/*
 * Immutable description of a lookup against the item and monster web API, built through
 * APISearchBuilder. getAPIUrl turns the term, search type and target into a query address whose
 * base comes from the item.api.url system property or a built-in default. The includeDuplicates
 * and equippable flags are stored and exposed, but getAPIUrl does not use them.
 */
package org.bramefen.app.editor.l.net.osrsb;

import org.galrevio.app.fx.util.StringUtils;

public class APISearch {

  private final String term;
  private final SearchType searchType;
  private final boolean includeDuplicates;
  private final boolean equippable;
  private final SearchTarget target;

  private APISearch(APISearchBuilder builder) {
    this.term = builder.term;
    this.searchType = builder.searchType;
    this.includeDuplicates = builder.includeDuplicates;
    this.equippable = builder.equippable;
    this.target = builder.target;
  }

  public SearchTarget getTarget() {
    return target;
  }

  public boolean isEquippable() {
    return equippable;
  }

  public boolean isIncludeDuplicates() {
    return includeDuplicates;
  }

  public SearchType getSearchType() {
    return searchType;
  }

  public String getTerm() {
    return term;
  }


  /**
   * Builds base + "/items" or "/monsters" + "?where={" + field + ":" + quoted value + "}". For
   * example, an ID search for item term "123" yields base/items?where={"id":"123"}. Name terms go
   * through StringUtils.UCFirst and have each space replaced by %20.
   */
  public String getAPIUrl() {
    var sb = new StringBuilder();
    switch (searchType) {
      case NAME:
        // Only ITEM selects the items path; NPC, and a target left unset in the builder, fall
        // through to the monsters query.
        if (target == SearchTarget.ITEM) {
          return sb.append(System.getProperty("item.api.url", "https://api.osrsbox.com")).append("/items?where={\"name\"")
              .append(":\"")
              .append(StringUtils.UCFirst(term)
                  .replaceAll(" ", "%20"))
              .append("\"")
              .append("}")
              .toString();
        }

        return sb.append(System.getProperty("item.api.url", "https://api.osrsbox.com")).append("/monsters?where={\"name\"")
            .append(":\"")
            .append(StringUtils.UCFirst(term)
                .replaceAll(" ", "%20"))
            .append("\"")
            .append("}")
            .toString();
      case ID:
        if (target == SearchTarget.ITEM) {
          // An item ID term is appended as is, with no case change or space encoding.
          return sb.append(System.getProperty("item.api.url", "https://api.osrsbox.com")).append("/items?where={\"id\"")
              .append(":\"")
              .append(term)
              .append("\"")
              .append("}")
              .toString();
        }

        return sb.append(System.getProperty("item.api.url", "https://api.osrsbox.com")).append("/monsters?where={\"id\"")
            .append(":\"")
            .append(StringUtils.UCFirst(term)
                .replaceAll(" ", "%20"))
            .append("\"")
            .append("}")
            .toString();
    }

    return null;
  }

  public enum SearchType {
    NAME,
    ID
  }

  public enum SearchTarget {
    ITEM,
    NPC

  }

  public static class APISearchBuilder {

    private final String term;
    private SearchType searchType;
    private boolean includeDuplicates;
    private boolean equippable;
    private SearchTarget target;


    /**
     * The search type defaults to ID, and the target stays null unless setTarget is called, which
     * sends the query to the monsters path.
     */
    public APISearchBuilder(String term) {
      this.term = term;
      this.searchType = SearchType.ID;
    }

    public APISearchBuilder setTarget(SearchTarget target) {
      this.target = target;
      return this;
    }

    /**
     * Despite the is- prefix, this is a chained setter like the others.
     */
    public APISearchBuilder isEquippable(boolean value) {
      this.equippable = value;
      return this;
    }

    public APISearchBuilder includeDuplicates(boolean value) {
      this.includeDuplicates = value;
      return this;
    }

    public APISearchBuilder withSearchType(SearchType searchType) {
      this.searchType = searchType;
      return this;
    }


    public APISearch build() {
      return new APISearch(this);
    }

  }


}
