package restarter.forms.swing.components;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Scope: imposing a background image to a button
 */
public class ImageButton extends JButton implements MouseListener {
  private static final long serialVersionUID = 1L;
  private Image             bimage;
  private Image             mouseOverImage;
  private Image             mousePressedImage;
  private Image             disabledImage;
  private STATE             state;

  /**
   * Constructor
   * 
   * @param imageData
   *          the path to the image without the _mo/_mp/_dis suffixes. All
   *          images must have the same file extension
   */
  public ImageButton(String imageData) {
    // The path must contain a '.', otherwise lastIndexOf returns -1 and substring throws. For
    // example, "img/ok.png" gives the extension ".png" and the variants "img/ok_mo.png",
    // "img/ok_mp.png" and "img/ok_dis.png".
    String fileExtension = imageData.substring(imageData.lastIndexOf('.'));
    this.state = STATE.NORMAL;
    this.bimage = new ImageIcon(imageData).getImage();
    this.mouseOverImage = new ImageIcon(imageData.replace(fileExtension, "_mo" + fileExtension)).getImage();
    this.mousePressedImage = new ImageIcon(imageData.replace(fileExtension, "_mp" + fileExtension)).getImage();
    this.disabledImage = new ImageIcon(imageData.replace(fileExtension, "_dis" + fileExtension)).getImage();
    setBorderPainted(false);
    setContentAreaFilled(false);
    setFocusPainted(false);
    addMouseListener(this);
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
   */
  @Override
  protected void paintComponent(Graphics g) {
    // The content area is not filled, so the button is transparent and Swing paints the parent's
    // background behind the image.
    // Every image is scaled to the current button size, so the images' own dimensions do not fix
    // the button's shape.
    switch (state) {
    case NORMAL:
      g.drawImage(bimage, 0, 0, getWidth(), getHeight(), null);
      break;
    case OVER:
      g.drawImage(mouseOverImage, 0, 0, getWidth(), getHeight(), null);
      break;
    case PRESSED:
      g.drawImage(mousePressedImage, 0, 0, getWidth(), getHeight(), null);
      break;
    case DISABLED:
      g.drawImage(disabledImage, 0, 0, getWidth(), getHeight(), null);
      break;
    }
    // The text is placed by fixed fractions of the size, not by font metrics. For example, a
    // 100x30 button draws its text baseline at x=17, y=21.
    g.drawString(getText(), (int) (getWidth() * 0.17f), (int) (getHeight() * 0.7f));
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.Component#setEnabled(boolean)
   */
  @Override
  public void setEnabled(boolean b) {
    super.setEnabled(b);
    // This is the only way out of DISABLED. The mouse handlers leave that state alone, so hovering
    // or clicking a disabled button does not change its image.
    if (b) {
      this.state = STATE.NORMAL;
    } else {
      this.state = STATE.DISABLED;
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
   */
  public void mouseClicked(MouseEvent e) {
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
   */
  public void mouseEntered(MouseEvent e) {
    if (this.state != STATE.DISABLED) {
      this.state = STATE.OVER;
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
   */
  public void mouseExited(MouseEvent e) {
    if (this.state != STATE.DISABLED) {
      this.state = STATE.NORMAL;
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
   */
  public void mousePressed(MouseEvent e) {
    if (this.state != STATE.DISABLED) {
      this.state = STATE.PRESSED;
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
   */
  public void mouseReleased(MouseEvent e) {
    if (this.state != STATE.DISABLED) {
      // Releasing returns to OVER while the pointer is still over the button, else to NORMAL,
      // since a pointer dragged outside has already fired mouseExited.
      this.state = contains(e.getPoint()) ? STATE.OVER : STATE.NORMAL;
    }
  }

  /**
   * The possible states of the image button
   */
  private enum STATE {
    NORMAL, OVER, PRESSED, DISABLED
  }
}
