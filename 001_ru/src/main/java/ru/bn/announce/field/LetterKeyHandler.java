/*
 * Runs completion on the owning field after a letter or space key is released, by posting an
 * action event that the field's CompletionListener receives.
 */
package ru.bn.announce.field;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class LetterKeyHandler extends KeyAdapter
{
  private CompletionTextField owner;

  LetterKeyHandler(CompletionTextField field)
  {
    this.owner = field;
  }

  @Override
  public final void keyReleased(KeyEvent keyEvent)
  {
    KeyEvent event = keyEvent;
    LetterKeyHandler listener = this;
    KeyEvent event2 = event;
    Boolean isLetter = Boolean.valueOf(false);
    // 32 is the space character. Digits, punctuation and control keys such as backspace post
    // nothing, so deleting text never triggers completion again.
    if (!Character.isLetter(event2.getKeyChar()) && event2.getKeyChar() != 32)
    {
      isLetter = Boolean.valueOf(false);
    }
    else
    {
      isLetter = Boolean.valueOf(true);
    }

    if (isLetter.booleanValue())
    {
      listener.owner.postActionEvent();
    }

  }
}
